/*
 * Declares an empty serializable type with no fields, so an instance carries nothing but its
 * class.
 */
package com.jalnenor.app.entity.eventbus;

import java.io.Serializable;

public class CommentBus implements Serializable {
}
