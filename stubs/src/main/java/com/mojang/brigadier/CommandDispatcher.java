// Replacement for Brigadier's com.mojang.brigadier.CommandDispatcher.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Walks the tree along the input; fails unless the whole input ends on a node with a command. */
    public CommandContext<S> parse(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new LinkedHashMap<>();
        Command<S> command = parseFrom(root, new StringReader(input), arguments);
        return new CommandContext<>(source, arguments, command);
    }

    /** Parses, then runs the command; nothing runs when parsing fails. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = parse(input, source);
        return context.getCommand().run(context);
    }

    private Command<S> parseFrom(CommandNode<S> node, StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        String input = reader.getString();
        if (!reader.canRead()) {
            if (node == root || node.getCommand() == null) {
                throw new CommandSyntaxException("Unknown or incomplete command", input, reader.getCursor());
            }
            return node.getCommand();
        }
        if (node != root) {
            if (reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace", input, reader.getCursor());
            reader.skip();
        }
        int start = reader.getCursor();
        CommandSyntaxException best = null;
        // Children are tried in insertion order and the first full match wins; Brigadier goes
        // straight to a literal named by the next word.
        for (CommandNode<S> child : node.getChildren()) {
            reader.setCursor(start);
            Map<String, Object> tried = new LinkedHashMap<>(arguments);
            try {
                Object value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", input, reader.getCursor());
                }
                if (value != null) tried.put(child.getName(), value);
                Command<S> command = parseFrom(child, reader, tried);
                arguments.putAll(tried);
                return command;
            } catch (CommandSyntaxException e) {
                if (best == null || e.getCursor() > best.getCursor()) best = e;
            }
        }
        if (best == null) best = new CommandSyntaxException("Unknown or incomplete command", input, start);
        throw best;
    }
}
