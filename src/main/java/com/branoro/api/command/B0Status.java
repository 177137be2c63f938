package com.branoro.api.command;

/**
 * The answer to a property control (B0) of an air conditioner, kept aside (Content.b0status);
 * nothing more is read of it.
 */
public class B0Status {
}
