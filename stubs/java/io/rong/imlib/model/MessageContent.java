package io.rong.imlib.model;

/**
 * Stand-in for the IM SDK's message content base (io.rong.imlib.model, not served). Each kind of
 * content (io.rong.message) gives its list text through toString().
 */
public abstract class MessageContent {
}
