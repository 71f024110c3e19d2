// Stand-in for the game's chat text: a key or text, its arguments, what is appended, its click event.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.function.UnaryOperator;

public record Component(String text, Object[] args, String appended, ClickEvent click) {
    public record Style(ClickEvent click) {
        public Style m_131142_(ClickEvent event) { return new Style(event); }
    }

    /**
     * Here literal text is built like a translation key, unlike the game, which translates only
     * keys.
     */
    public static Component m_237113_(String text) { return m_237110_(text); }
    public static Component m_237115_(String key) { return m_237110_(key); }
    public static Component m_237110_(String key, Object... args) { return new Component(key, args, "", null); }
    public Component m_7220_(Component sibling) { return new Component(text, args, appended + " + " + sibling, click); }
    public Component m_130938_(UnaryOperator<Style> change) { return new Component(text, args, appended, change.apply(new Style(click)).click()); }

    @Override
    public String toString() { return text + (args.length == 0 ? "" : Arrays.toString(args)) + appended + (click == null ? "" : " " + click); }
}
