/*
 * Contract between a badge view and the dispatcher: report its type, then redraw itself.
 */
package com.cyvario.library.mas;

interface MessageAlertInterface {
    MessageTypeInterface getMessageType();

    void notifyMessageAlert();
}
