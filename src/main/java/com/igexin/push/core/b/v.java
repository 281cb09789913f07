/*
 * When a() runs, passes g.q_2's decimal string, encrypted with EncryptUtils, under code 1 and
 * converted g.r under code 20, then calls e.a().
 */
package com.igexin.push.core.b;

import com.igexin.push.util.EncryptUtils;

class v extends com.igexin.push.b.d {
    final f a;

    v(f manager) {
        this.a = manager;
    }

    @Override // com.igexin.push.b.d
    public void a() {
        f.access$7900(f.a(), c_3, 1,
                EncryptUtils.getBytesEncrypted(String.valueOf(com.igexin.push.core.g.q_2).getBytes()));
        f.access$7900(f.a(), c_3, 20, f.access$8100(this.a, com.igexin.push.core.g.r));
        com.igexin.push.util.e.a();
    }
}
