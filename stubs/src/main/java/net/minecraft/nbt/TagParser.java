// Stand-in for Minecraft's net.minecraft.nbt.TagParser (a small SNBT reader).
package net.minecraft.nbt;

public class TagParser {
    private final String s;
    private int i;

    private TagParser(String s) { this.s = s; }

    public static CompoundTag m_129359_(String text) {
        TagParser p = new TagParser(text);
        Tag t = p.value();
        p.skip();
        // Bad input throws IllegalArgumentException here, whereas Minecraft's TagParser throws
        // CommandSyntaxException.
        if (!(t instanceof CompoundTag c) || p.i != p.s.length()) throw new IllegalArgumentException("Bad SNBT: " + text);
        return c;
    }

    private void skip() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

    private void expect(char c) {
        skip();
        if (i >= s.length() || s.charAt(i) != c) throw new IllegalArgumentException("Expected '" + c + "' at " + i + " in " + s);
        i++;
    }

    private boolean peek(char c) { skip(); return i < s.length() && s.charAt(i) == c; }

    private Tag value() {
        skip();
        if (peek('{')) {
            i++;
            CompoundTag c = new CompoundTag();
            if (peek('}')) { i++; return c; }
            do {
                String key = string();
                expect(':');
                c.m_128365_(key, value());
                skip();
            } while (peek(',') && ++i > 0);
            expect('}');
            return c;
        }
        // Typed arrays such as [I;1,2] are not read here and throw, whereas Minecraft's parser
        // turns them into array tags.
        if (peek('[')) {
            i++;
            ListTag l = new ListTag();
            if (peek(']')) { i++; return l; }
            do { l.add(value()); } while (peek(',') && ++i > 0);
            expect(']');
            return l;
        }
        boolean quoted = peek('"') || peek('\'');
        String raw = string();
        return quoted ? StringTag.m_129297_(raw) : scalar(raw);
    }

    private String string() {
        skip();
        if (i < s.length() && (s.charAt(i) == '"' || s.charAt(i) == '\'')) {
            char q = s.charAt(i++);
            StringBuilder sb = new StringBuilder();
            while (i < s.length() && s.charAt(i) != q) {
                char c = s.charAt(i++);
                // Any character may follow a backslash here, whereas Minecraft accepts only the
                // quote or a backslash and throws on others.
                if (c == '\\' && i < s.length()) c = s.charAt(i++);
                sb.append(c);
            }
            i++;
            return sb.toString();
        }
        // Non-ASCII letters and digits are accepted unquoted here, whereas Minecraft allows only
        // ASCII ones plus _ - . +.
        int start = i;
        while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "_-.+".indexOf(s.charAt(i)) >= 0)) i++;
        if (start == i) throw new IllegalArgumentException("Expected a value at " + i + " in " + s);
        return s.substring(start, i);
    }

    private static Tag scalar(String raw) {
        if (raw.equals("true")) return new NumericTag((byte) 1, Tag.f_178196_);
        if (raw.equals("false")) return new NumericTag((byte) 0, Tag.f_178196_);
        try {
            char last = Character.toLowerCase(raw.charAt(raw.length() - 1));
            String body = raw.substring(0, raw.length() - 1);
            switch (last) {
                case 'b': return new NumericTag(Byte.parseByte(body), Tag.f_178196_);
                case 's': return new NumericTag(Short.parseShort(body), (byte) 2);
                case 'l': return new NumericTag(Long.parseLong(body), Tag.f_178200_);
                case 'f': return new NumericTag(Float.parseFloat(body), Tag.f_178201_);
                case 'd': return new NumericTag(Double.parseDouble(body), Tag.f_178202_);
                default:
                    if (raw.contains(".")) return new NumericTag(Double.parseDouble(raw), Tag.f_178202_);
                    return new NumericTag(Integer.parseInt(raw), Tag.f_178199_);
            }
        } catch (NumberFormatException e) {
            return StringTag.m_129297_(raw);
        }
    }

    static String quote(String v) { return "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }

    static String quoteKey(String k) { return k.matches("[A-Za-z0-9_\\-.+]+") ? k : quote(k); }
}
