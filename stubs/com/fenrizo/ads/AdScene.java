// Stand-in for the ad SDK's ad scene: the kind of placement and the argument it was made with.
package com.fenrizo.ads;

public final class AdScene {
    private final String type;
    private final String name;

    private AdScene(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public static AdScene splash(String name) {
        return new AdScene("splash", name);
    }

    public static AdScene fullScreen(String name) {
        return new AdScene("fullScreen", name);
    }

    public static AdScene feed(String name) {
        return new AdScene("feed", name);
    }
}
