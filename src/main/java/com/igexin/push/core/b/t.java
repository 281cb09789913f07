/*
 * When a() runs, passes g.y under code 2, then converted g.q_2 and g.r under codes 1 and 20, then
 * calls f() on the held manager.
 */
package com.igexin.push.core.b;

class t extends com.igexin.push.b.d {
    final f a;

    t(f manager) {
        this.a = manager;
    }

    @Override // com.igexin.push.b.d
    public void a() {
        f instance = f.a();
        f.access$6600(instance, c_3, 2, com.igexin.push.core.g.y);
        f.access$7900(instance, c_3, 1, f.access$8100(this.a, String.valueOf(com.igexin.push.core.g.q_2)));
        f.access$7900(instance, c_3, 20, f.access$8100(this.a, com.igexin.push.core.g.r));
        this.a.f();
    }
}
