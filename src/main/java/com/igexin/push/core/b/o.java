/*
 * Task subclass whose a() passes f.a(), c_3, code 23 and the held string converted by
 * f.access$8100 to f.access$7900.
 */
package com.igexin.push.core.b;

class o extends com.igexin.push.b.d {
    final f b;
    final String a;

    o(f manager, String payload) {
        this.b = manager;
        this.a = payload;
    }

    @Override // com.igexin.push.b.d
    public void a() {
        f.access$7900(f.a(), c_3, 23, f.access$8100(this.b, this.a));
    }
}
