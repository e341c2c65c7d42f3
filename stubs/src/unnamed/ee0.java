package unnamed;

import java.util.List;

/** Stand-in for the ad SDK: a native content ad (none ever loads). */
public abstract class ee0 extends zd0 {
    public interface a {
        void a(ee0 ad);
    }

    public abstract CharSequence e();

    public abstract CharSequence c();

    public abstract CharSequence d();

    public abstract CharSequence b();

    public abstract List<zd0.b> f();

    public abstract zd0.b g();
}
