// Replacement for Brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    public CommandSyntaxException(String message) { this(message, null, -1); }

    public int getCursor() { return cursor; }

    /** The message, then the input up to the end of the word where parsing stopped, marked "<--[HERE]". */
    @Override
    public String getMessage() {
        if (input == null || cursor < 0) return super.getMessage();
        int end = input.indexOf(' ', Math.min(cursor, input.length()));
        return super.getMessage() + ": " + input.substring(0, end < 0 ? input.length() : end) + "<--[HERE]";
    }
}
