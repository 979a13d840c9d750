// Stands in for io.rong.imlib.model.MessageContent of the Rong Cloud IM SDK (base of TextMessage).
package io.rong.imlib.model;

/**
 * Empty here; the SDK's MessageContent is Parcelable and declares an abstract encode().
 */
public abstract class MessageContent {
}
