// Stand-in for Codename One's Util decoding helper. The stub's build values stay hidden: this
// stand-in decodes nothing and hands its argument back unchanged.
package io;

public class TextCodec {
    public static String decode(String data) {
        return data;
    }
}
