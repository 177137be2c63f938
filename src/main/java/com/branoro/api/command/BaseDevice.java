package com.branoro.api.command;

/**
 * A device as the older command classes (DataBodyDevNew) and WHMenuFragment.update name it;
 * nothing more is read of it.
 */
public class BaseDevice {
}
