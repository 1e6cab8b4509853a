package com.syvero.sqlite;

/**
 * Data access for push messages. MessageActivity keeps a field of this type but reads its
 * messages from preferences (SharePreferencesUtils.getJpushMessage), so no operation is needed
 * yet.
 */
public class MessageDao {
}
