package Nonsentiency;

/** Stand-in for the view binding library's binding type under its obfuscated name: the generated bindings implement it. */
public interface Pestilentialness_2 {
}
