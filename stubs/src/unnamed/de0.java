package unnamed;

import java.util.List;

/** Stand-in for the ad SDK: a native app-install ad (none ever loads). */
public abstract class de0 extends zd0 {
    public interface a {
        void a(de0 ad);
    }

    public abstract rd0 j();

    public abstract CharSequence d();

    public abstract CharSequence b();

    public abstract CharSequence c();

    public abstract zd0.b e();

    public abstract List<zd0.b> f();

    public abstract CharSequence g();

    public abstract CharSequence i();

    public abstract Double h();
}
