package com.hyphenate.chat;

import java.io.File;

/**
 * Local replacement for the Hyphenate chat SDK's EMImageMessageBody: the body of an image message
 * (a file body; the chat row shows the image from its local or remote url).
 */
public class EMImageMessageBody extends EMFileMessageBody {
    EMImageMessageBody() {
    }

    public EMImageMessageBody(File imageFile) {
        super(imageFile);
    }
}
