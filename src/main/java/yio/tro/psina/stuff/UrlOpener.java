/*
 * Holds a single static URL opener. The no-argument initialize installs a default that calls
 * libGDX's Gdx.net.openURI only if none is set, while the other overload always replaces it.
 */
package yio.tro.psina.stuff;

import com.badlogic.gdx.Gdx;

public abstract class UrlOpener {

    private static UrlOpener instance;


    public static void initialize() {
        if (instance != null) return;

        instance = new UrlOpener() {
            @Override
            public void openURL(String url) {
                Gdx.net.openURI(url);
            }
        };
    }


    public static void initialize(UrlOpener instance) {
        UrlOpener.instance = instance;
    }


    /**
     * Returns null until an initialize overload has run.
     */
    public static UrlOpener getInstance() {
        return instance;
    }


    public abstract void openURL(String url);
}
