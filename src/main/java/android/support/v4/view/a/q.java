package android.support.v4.view.a;

public class q {
    final Object record;

    public q(Object record) {
        this.record = record;
    }
}
