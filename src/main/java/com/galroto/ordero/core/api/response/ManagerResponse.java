package com.galroto.ordero.core.api.response;

import com.galroto.ordero.core.api.components.Manager;

/**
 * The manager's fields as the server holds them after an update.
 */
public class ManagerResponse extends Manager {
}
