// Stand-in for an R8-renamed androidx live value, as the billing code calls it: g(value) sets, d() reads.
package androidx.lifecycle;

public class k<T> {
    private volatile T value;

    public void g(T value) {
        this.value = value;
    }

    public T d() {
        return value;
    }
}
