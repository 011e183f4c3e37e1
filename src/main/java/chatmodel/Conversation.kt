package chatmodel

/** A conversation with one role; id is the storage row, conversationId the id that messages carry. */
class Conversation(val id: Long, val conversationId: String, val title: String, val roleId: String)
