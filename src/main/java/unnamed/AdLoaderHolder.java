package unnamed;

/** The native ad loader the splash builds, kept for later screens. */
public class AdLoaderHolder {
    /**
     * Static and null until the splash assigns it; later screens read it from here.
     */
    public static AdLoaderBuilder.Builder adLoaderBuilder;
}
