package com.quanenor.ai.chat.ui.main.fragment

/** The spacing between the home page's category tabs: the app's one spacing decoration. */
typealias HomeFragmentDecoration = com.quanenor.ai.chat.ui.setup.SpacingDecoration
