// Stand-in for Glide's round avatar transformation under an obfuscated name: hands on to CircleCrop.
package com.bumptech.glide.load.resource.bitmap

class Underbaking_2 : CircleCrop()
