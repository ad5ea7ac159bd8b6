package com.fenvimex.dra.client.controllers;

/**
 * Read access to the selected wagon number string.
 */
public interface ShuntPartFlowProvider {
	String getSelectedWagonNumber();
}
