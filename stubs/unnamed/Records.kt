// Stand-ins for the ad SDK's stored record types under their obfuscated names, the element types of its
// data stores: Superdiplomacy_2 (AUID, GL info, IDFI, privacy FSM) and Ecderon_2 (universal request).
package unnamed

class Superdiplomacy_2

class Ecderon_2
