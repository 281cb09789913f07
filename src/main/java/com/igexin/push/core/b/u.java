/*
 * When a() runs, encrypts g.w's bytes (platform default charset) with EncryptUtils and passes them
 * to f.access$7900 under code 19.
 */
package com.igexin.push.core.b;

import com.igexin.push.util.EncryptUtils;

class u extends com.igexin.push.b.d {
    final f a;

    u(f manager) {
        this.a = manager;
    }

    @Override // com.igexin.push.b.d
    public void a() {
        f.access$7900(f.a(), c_3, 19, EncryptUtils.getBytesEncrypted(com.igexin.push.core.g.w.getBytes()));
    }
}
