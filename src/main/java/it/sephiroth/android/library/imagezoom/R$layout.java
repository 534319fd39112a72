package it.sephiroth.android.library.imagezoom;

/**
 * Layout ID; a value missing from the packaged resources throws Resources.NotFoundException.
 */
public final class R$layout {
    public static final int main = 0x7f03002c;
}
