package com.branoro.api.command;

/**
 * A device a menu is drawn for (WHMenuFragment.update); nothing more is read of it.
 */
public class BaseDevice {
}
