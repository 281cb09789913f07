package com.hyphenate.chat;

import java.io.File;

/**
 * Local replacement for the Hyphenate chat SDK's EMNormalFileMessageBody: the body of a file
 * message.
 */
public class EMNormalFileMessageBody extends EMFileMessageBody {
    EMNormalFileMessageBody() {
    }

    public EMNormalFileMessageBody(File file) {
        super(file);
    }
}
