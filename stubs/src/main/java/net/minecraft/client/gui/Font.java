// Plain stand-in for Minecraft 1.21.1's Font: a fixed-width 6 px font (own 5x8 glyphs) that measures, wraps and shapes text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** Stand-in constant: every character advances this many pixels (5 px glyph + 1 px gap). */
    public static final int CHAR_WIDTH = 6;
    // Printable ASCII 32..126: 8 rows per glyph, each row one base-32 digit whose 5 bits are the
    // pixels left to right. Rows 0..6 stand on the baseline, row 7 holds descenders.
    private static final String GLYPHS = ""
            + "0000000044444040aaa00000aavavaa04fke5u40op248j30cic9mid04440000024888420842224800ha4ah00044v4400"
            + "00000448000v000000000040122488g0ehjlphe04c4444v0eh168gv0eh161he026aiv220vgu11he068guhhe0vh124440"
            + "ehhehhe0ehhf12c00440044004400448248g842000v0v00084212480eh124040ehnlngf0ehhvhhh0uhhuhhu0ehggghe0"
            + "uhhhhhu0vgguggv0vgguggg0fggnhhf0hhhvhhh0e44444e011111he0hikokih0ggggggv0hrlhhhh0hpljhhh0ehhhhhe0"
            + "uhhuggg0ehhhhid0uhhukih0fgge11u0v4444440hhhhhhe0hhhhaa40hhhhlrh0ha444ah0ha444440v1248gv0e88888e0"
            + "g8842210e22222e04ah000000000000v8400000000e1fhf0ggmphhu000egghe011djhhf000ehvge068u8888000fhhf1u"
            + "ggmphhh040c444e0103111heggikoki0c44444e000qlllh000mphhh000ehhhe000mphugg00djhf1100mpggg000fge1u0"
            + "88u8896000hhhjd000hhha4000hhlla000ha4ah000hhhf1u00v248v0344o443044444440o44344o0008l2000";
    private static final int UNKNOWN_GLYPH_TOP = 0b11111;
    private static final int UNKNOWN_GLYPH_SIDE = 0b10001;

    public final int lineHeight = 9;

    public Font() {
    }

    public int width(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    /**
     * Word-wraps to lines no wider than maxWidth (at least one character each): breaks at the last
     * space that fits (dropping it), else inside the word; '\n' always breaks. Styles are kept.
     */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        FormattedCharSequence chars = text instanceof Component component
                ? component.getVisualOrderText()
                : FormattedCharSequence.forward(text.getString(), Style.EMPTY);
        String s = chars.text();
        int maxChars = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        while (true) {
            int newline = s.indexOf('\n', start);
            int lineEnd = newline < 0 ? s.length() : newline;
            int pos = start;
            do {
                int end = lineEnd;
                if (lineEnd - pos > maxChars) {
                    int space = s.lastIndexOf(' ', pos + maxChars);
                    end = space > pos ? space : pos + maxChars;
                }
                lines.add(substring(chars, pos, end));
                pos = end < lineEnd && s.charAt(end) == ' ' ? end + 1 : end;
            } while (pos < lineEnd);
            if (newline < 0) {
                return lines;
            }
            start = newline + 1;
        }
    }

    private static FormattedCharSequence substring(FormattedCharSequence chars, int start, int end) {
        Style[] styles = new Style[end - start];
        for (int i = start; i < end; i++) {
            styles[i - start] = chars.styleAt(i);
        }
        return FormattedCharSequence.styled(chars.text().substring(start, end), styles);
    }

    /**
     * Stand-in accessor: row 0..7 of the glyph for c as 5 bits, bit 4 the leftmost pixel. Characters
     * outside printable ASCII show as a hollow box.
     */
    public int glyphRow(char c, int row) {
        if (row < 0 || row > 7) {
            return 0;
        }
        if (c < 32 || c > 126) {
            return row == 0 || row == 6 ? UNKNOWN_GLYPH_TOP : row < 6 ? UNKNOWN_GLYPH_SIDE : 0;
        }
        return Character.digit(GLYPHS.charAt((c - 32) * 8 + row), 32);
    }
}
