/*
 * Turns server chat-message protobufs into InternalMessage objects and attaches them to local
 * conversations. convertMessage handles one message and buildMessageList a batch. Both copy the
 * proto's notification fields into a MessageSendingOptions, call processMessage to parse and
 * validate the JSON body, then use findConversation to get the conversation from
 * ConversationManager before adding the messages to it. On failure the methods return null, and
 * they post a MessageEvent on the default EventBus for bad input and parse errors. Every method
 * reads the shared strings table for log tags and texts; class initialization fills it before any
 * call.
 */
package cn.jpush.im.android.message;

import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.UserSession;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.internal.InternalConversation;
import cn.jpush.im.android.internal.InternalMessage;
import cn.jpush.im.android.protocol.im.MessageProto;
import cn.jpush.im.android.protocol.im.ReceiptProto;
import cn.jpush.im.android.storage.ConversationManager;

import com.google.gson.jpush.JsonElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class MessageConverter {
    /**
     * Holds 25 entries, filled once by the static initializer; entry 4 is the log tag used by
     * every method here.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table used for log tags and messages.
    static {
        // The size must cover the highest slot written, index 24, which the last switch case
        // stores.
        String[] decoded = new String[25];
        String source = "";
        // State -1 sends the first finished string through the default case into slot 0. Each case
        // then stores its result and moves state and index on by one, so the slots fill in order 0
        // to 24.
        int state = -1;
        int index = 0;
        l1: while (true) {
            char[] chars = source.toCharArray();
            int length;
            int total = length = chars.length;
            int start = 0;
            int decode;
            // Strings of length 0 or 1 go straight to the character pass; longer ones first fail
            // the end check and then set decode before reaching it.
            if (total <= 1) {
                decode = 1;
            } else {
                decode = 0;
            }
            while (true) {
                if (decode != 0) {
                    // Each run of this inner loop changes only the character at start, then start
                    // moves one place on, so the outer loop runs once per character.
                    int pos = start;
                    while (true) {
                        char c = chars[start];
                        int mod = pos % 5;
                        // Each character is XORed with one of five keys chosen by its position
                        // modulo 5, so the keys repeat every five characters.
                        chars[start] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 40 : 52 : 65 : 79 : 27));
                        pos++;
                        if (length != 0) {
                            break;
                        }
                        start = length;
                    }
                    start = pos;
                    decode = 0;
                    continue;
                }
                if (length <= start) {
                    // Interning makes equal decoded entries share one String instance.
                    String result = new String(chars).intern();
                    switch (state) {
                        case 0:
                            decoded[index] = result;
                            source = "";
                            state = 1;
                            index = 2;
                            continue l1;
                        case 1:
                            decoded[index] = result;
                            source = "";
                            state = 2;
                            index = 3;
                            continue l1;
                        case 2:
                            decoded[index] = result;
                            source = "";
                            state = 3;
                            index = 4;
                            continue l1;
                        case 3:
                            decoded[index] = result;
                            source = "";
                            state = 4;
                            index = 5;
                            continue l1;
                        case 4:
                            decoded[index] = result;
                            source = "";
                            state = 5;
                            index = 6;
                            continue l1;
                        case 5:
                            decoded[index] = result;
                            source = "";
                            state = 6;
                            index = 7;
                            continue l1;
                        case 6:
                            decoded[index] = result;
                            source = "";
                            state = 7;
                            index = 8;
                            continue l1;
                        case 7:
                            decoded[index] = result;
                            source = "";
                            state = 8;
                            index = 9;
                            continue l1;
                        case 8:
                            decoded[index] = result;
                            source = "";
                            state = 9;
                            index = 10;
                            continue l1;
                        case 9:
                            decoded[index] = result;
                            source = "";
                            state = 10;
                            index = 11;
                            continue l1;
                        case 10:
                            decoded[index] = result;
                            source = "";
                            state = 11;
                            index = 12;
                            continue l1;
                        case 11:
                            decoded[index] = result;
                            source = "";
                            state = 12;
                            index = 13;
                            continue l1;
                        case 12:
                            decoded[index] = result;
                            source = "";
                            state = 13;
                            index = 14;
                            continue l1;
                        case 13:
                            decoded[index] = result;
                            source = "";
                            state = 14;
                            index = 15;
                            continue l1;
                        case 14:
                            decoded[index] = result;
                            source = "";
                            state = 15;
                            index = 16;
                            continue l1;
                        case 15:
                            decoded[index] = result;
                            source = "";
                            state = 16;
                            index = 17;
                            continue l1;
                        case 16:
                            decoded[index] = result;
                            source = "";
                            state = 17;
                            index = 18;
                            continue l1;
                        case 17:
                            decoded[index] = result;
                            source = "";
                            state = 18;
                            index = 19;
                            continue l1;
                        case 18:
                            decoded[index] = result;
                            source = "";
                            state = 19;
                            index = 20;
                            continue l1;
                        case 19:
                            decoded[index] = result;
                            source = "";
                            state = 20;
                            index = 21;
                            continue l1;
                        case 20:
                            decoded[index] = result;
                            index = 22;
                            source = "";
                            state = 21;
                            continue l1;
                        case 21:
                            decoded[index] = result;
                            index = 23;
                            source = "";
                            state = 22;
                            continue l1;
                        case 22:
                            decoded[index] = result;
                            index = 24;
                            source = "";
                            state = 23;
                            continue l1;
                        case 23:
                            decoded[index] = result;
                            // The table is published only after slot 24 is stored, which is the
                            // last step of the loop.
                            strings = decoded;
                            break l1;
                        default:
                            decoded[index] = result;
                            source = "";
                            state = 0;
                            index = 1;
                            continue l1;
                    }
                }
                decode = 1;
            }
        }
    }

    /**
     * Returns the message as stored by conversation.addMessage, with the conversation's target
     * info set, or null. The message is a send when its fromUid equals the session's uid,
     * otherwise a receive. A null proto, an empty body or any exception posts an event here.
     * Validation failures inside processMessage post their own event and only return null here.
     */
    public static Message convertMessage(MessageProto.ChatMsg info, int unreceiptCnt) {
        MessageEvent event;
        if (info != null) {
            MessageDirect direct = info.getFromUid() == UserSession.getUid() ? MessageDirect.send : MessageDirect.receive;
            String content = info.getContent().getBody().toStringUtf8();
            if (!TextUtils.isEmpty(content)) {
                try {
                    String[] strings = MessageConverter.strings;
                    // Logs the raw JSON body before parsing, so a body that fails to parse still
                    // shows in the debug log.
                    Logger.debug(strings[4], new StringBuilder(strings[7]).append(content).toString());
                    // showNotification is the inverse of the proto's notificationDisabled flag;
                    // the other fields are copied from its notification block as UTF-8 strings.
                    MessageSendingOptions options = new MessageSendingOptions();
                    options.setShowNotification(!info.getOptions().isNotificationDisabled());
                    options.setCustomNotificationEnabled(info.getContent().getNotification().isCustomEnabled());
                    options.setNotificationTitle(info.getContent().getNotification().getTitle().toStringUtf8());
                    options.setNotificationText(info.getContent().getNotification().getText().toStringUtf8());
                    options.setNotificationAtPrefix(info.getContent().getNotification().getAtPrefix().toStringUtf8());
                    // createTime is passed as both time and mtime, so a sent message gets its
                    // createTime as its unreceipt mtime.
                    InternalMessage msg = processMessage(content, direct, info.getCreateTime(), info.getMsgId(), unreceiptCnt, info.getCreateTime(), options, true);
                    InternalMessage result;
                    if (msg != null) {
                        InternalConversation conversation = findConversation(msg);
                        if (conversation != null) {
                            // The flag counts the message as unread only if it is received, not
                            // custom, and newer than the last read time. Example: with
                            // lastReadTime 1000, a received text at 1500 is counted, but one at
                            // 900 or any custom message is not.
                            result = conversation.addMessage(msg,
                                    msg.getDirect() == MessageDirect.receive && msg.getContentType() != ContentType.custom
                                    && msg.getCreateTime() > conversation.getLastReadTime());
                            result.setTargetInfo(conversation.getTargetInfo());
                        } else {
                            // A parsed message whose conversation cannot be obtained is dropped
                            // with a warning and no event.
                            Logger.warn(strings[4], strings[0]);
                            result = null;
                        }
                    } else {
                        result = null;
                    }
                    Logger.debug(strings[4], new StringBuilder(strings[9]).append(result).toString());
                    return result;
                } catch (Exception e) {
                    String[] strings = MessageConverter.strings;
                    Logger.exception(strings[4], new StringBuilder(strings[6]).append(e.getMessage()).toString(), e);
                    event = new MessageEvent(871315, strings[5], null);
                }
            } else {
                String[] strings = MessageConverter.strings;
                Logger.error(strings[4], strings[8]);
                event = new MessageEvent(871315, strings[5], null);
            }
        } else {
            String[] strings = MessageConverter.strings;
            Logger.error(strings[4], strings[8]);
            event = new MessageEvent(871315, strings[5], null);
        }
        // The one posting point for the three failure branches above; success paths return before
        // it.
        EventBus.getDefault().post(event);
        return null;
    }

    /**
     * Parses content into an InternalMessage, validates it, fills defaults and sets the
     * server-side fields, or returns null. All checks run before any field is changed, so a
     * rejected message is never half-updated. postEvent false lets a caller get null without an
     * EventBus event.
     */
    public static InternalMessage processMessage(String content, MessageDirect direct, long time, long msgId, int unreceiptCnt, long mtime,
            MessageSendingOptions options, boolean postEvent) {
        // A null result here means the JSON did not yield a message. It returns null with only a
        // warning and never posts an event, even when postEvent is true.
        InternalMessage msg = IdListCodec.fromJson(content, InternalMessage.class);
        if (msg == null) {
            String[] strings = MessageConverter.strings;
            Logger.warn(strings[4], strings[17]);
            return null;
        }
        int version = msg.getVersion();
        String targetID = msg.getTargetID();
        String fromID = msg.getFromID();
        String contentType = msg.getContentTypeName();
        JsonElement element = msg.getContentBody();
        // Requires a positive version, non-empty target and sender IDs, and a content type name
        // and body. Version 0 or a missing field falls to the bottom with event code 871314. A
        // positive version other than 1, such as 2, passes here and is rejected next with 871313.
        if (version > 0 && !StringUtils.isEmpty((CharSequence) targetID) && !StringUtils.isEmpty((CharSequence) fromID) && contentType != null && element != null) {
            if (1 != msg.getVersion()) {
                String[] strings = MessageConverter.strings;
                String errMsg = strings[20];
                Logger.error(strings[4], new StringBuilder(strings[18]).append(errMsg).append(strings[10]).append(msg.getVersion()).toString());
                if (postEvent) {
                    MessageEvent event = new MessageEvent(871313, errMsg, null);
                    EventBus.getDefault().post(event);
                }
                return null;
            }
            if (ConversationType.group == msg.getTargetType()) {
                try {
                    // The parsed value is discarded; this only checks that a group target is
                    // numeric. For example, "12345" passes and "abc" is rejected.
                    Long.parseLong(targetID);
                } catch (NumberFormatException e) {
                    String errMsg = MessageConverter.strings[5];
                    Logger.error(MessageConverter.strings[4], MessageConverter.strings[11]);
                    if (postEvent) {
                        MessageEvent event = new MessageEvent(871315, errMsg, null);
                        EventBus.getDefault().post(event);
                    }
                    return null;
                }
            }
            ConversationType targetType = msg.getTargetType();
            String targetAppKey = msg.getTargetAppKey();
            String fromAppKey = msg.getFromAppKey();
            // A missing target type defaults to single and is written back, so later steps and
            // findConversation see single.
            if (targetType == null) {
                String[] strings = MessageConverter.strings;
                Logger.info(strings[4], strings[12]);
                targetType = ConversationType.single;
                msg.setTargetType(targetType);
            }
            // A single-chat target with no app key is taken to belong to this app's key from
            // JCoreInterface.
            if (targetType == ConversationType.single && StringUtils.isEmpty((CharSequence) targetAppKey)) {
                msg.setTargetAppKey(JCoreInterface.getAppKey());
            }
            if (StringUtils.isEmpty((CharSequence) fromAppKey)) {
                String[] strings = MessageConverter.strings;
                Logger.info(strings[4], strings[14]);
                msg.setFromAppKey(JCoreInterface.getAppKey());
            }
            // The server's create time and message ID overwrite whatever the JSON body carried.
            msg.setCreateTime(time);
            msg.setServerMessageId(Long.valueOf(msgId));
            ContentType type;
            try {
                // An unrecognized type name becomes ContentType.unknown and keeps the whole JSON
                // in rawContent. The original name is still stored below, so it is not lost.
                type = ContentType.valueOf(contentType);
            } catch (IllegalArgumentException e) {
                Logger.warn(MessageConverter.strings[4], MessageConverter.strings[21]);
                type = ContentType.unknown;
                msg.rawContent = content;
            }
            msg.setContentType(type);
            msg.setContentTypeName(contentType);
            // The body is decoded with the resolved type, so unknown names go through the unknown
            // content path.
            msg.setContent(MessageContent.fromJson(element, type));
            msg.setDirect(direct);
            msg.setMessageSendingOptions(options);
            // Sent messages count as delivered. An mtime of 0 means no receipt time was known and
            // falls back to the create time. For example, mtime 0 and time 1700 give 1700.
            if (direct == MessageDirect.send) {
                msg.setStatus(MessageStatus.send_success);
                msg.setUnreceiptCnt(unreceiptCnt);
                msg.setUnreceiptMtime(0L != mtime ? mtime : time);
            } else {
                // For a received single chat the target becomes the sender, so the conversation is
                // keyed by the peer and not by the local user. Group messages keep the group as
                // target.
                if (targetType == ConversationType.single) {
                    msg.setTargetAppKey(msg.getFromAppKey());
                    msg.setTargetID(msg.getFromID());
                    msg.setTargetName(msg.getFromName());
                }
                // Media content is marked receive_fail and all other content receive_success.
                msg.setStatus(msg.getContent() instanceof MediaContent ? MessageStatus.receive_fail
                        : MessageStatus.receive_success);
            }
            return msg;
        }
        // The log lists every checked field, so it shows which of the conditions above failed.
        String[] strings = MessageConverter.strings;
        String errMsg = strings[22];
        Logger.error(strings[4],
                new StringBuilder(strings[18]).append(errMsg).append(strings[10]).append(version).append(strings[13]).append(targetID)
                .append(strings[19]).append(fromID).append(strings[15]).append(contentType).append(strings[16]).append(element).toString());
        if (postEvent) {
            MessageEvent event = new MessageEvent(871314, errMsg, null);
            EventBus.getDefault().post(event);
        }
        return null;
    }

    /**
     * Returns the message's JSON serialization from toJson, not a numeric ID, or null for a null
     * message. The message is logged before and after serializing.
     */
    public static String getMessageId(InternalMessage msg) {
        if (msg != null) {
            String[] strings = MessageConverter.strings;
            Logger.verbose(strings[4], new StringBuilder(strings[24]).append(msg.toString()).toString());
            String messageId = msg.toJson();
            Logger.verbose(strings[4], new StringBuilder(strings[23]).append(messageId).toString());
            return messageId;
        }
        return null;
    }

    /**
     * Converts a batch that is treated as one conversation, sorts it by time and hands it to
     * conversation.addMessages with the latest message and the unread count. Returns null if no
     * message parses or no conversation can be found. Unlike convertMessage, a parse exception is
     * not caught here.
     */
    public static List<InternalMessage> buildMessageList(long conversationId, List<MessageProto.ChatMsg> infos,
            Map<Long, ReceiptProto.ReceiptState> memberInfos, Collection<Long> unreceiptIds, Collection<Long> otherIds) {
        // The list is raw because MessageTimeComparator is a raw Comparator.
        List messages = new ArrayList<>();
        long myId = UserSession.getUid();
        InternalConversation conversation = null;
        InternalMessage latest = null;
        int unreceiptCount = 0;
        for (MessageProto.ChatMsg info : infos) {
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(!info.getOptions().isNotificationDisabled());
            options.setCustomNotificationEnabled(info.getContent().getNotification().isCustomEnabled());
            options.setNotificationTitle(info.getContent().getNotification().getTitle().toStringUtf8());
            options.setNotificationText(info.getContent().getNotification().getText().toStringUtf8());
            options.setNotificationAtPrefix(info.getContent().getNotification().getAtPrefix().toStringUtf8());
            long mtime;
            int unreceiptCnt;
            String content;
            MessageDirect direct;
            long msgId;
            long time;
            if (info.getFromUid() == myId) {
                // Receipt state is looked up by server message ID only for the user's own
                // messages. If none is found, count and mtime are 0, and processMessage then uses
                // createTime as the mtime.
                ReceiptProto.ReceiptState memberInfo = memberInfos.get(info.getMsgId());
                if (memberInfo != null) {
                    unreceiptCnt = memberInfo.getUnreceiptCount();
                    mtime = memberInfo.getUnreceiptMtime();
                    String[] strings = MessageConverter.strings;
                    Logger.debug(strings[4], new StringBuilder(strings[3]).append(unreceiptCnt).append(strings[2]).append(mtime).toString());
                } else {
                    mtime = 0L;
                    unreceiptCnt = 0;
                }
                content = info.getContent().getBody().toStringUtf8();
                direct = MessageDirect.send;
                time = info.getCreateTime();
                msgId = info.getMsgId();
            } else {
                content = info.getContent().getBody().toStringUtf8();
                direct = MessageDirect.receive;
                time = info.getCreateTime();
                msgId = info.getMsgId();
                unreceiptCnt = 0;
                mtime = 0L;
            }
            InternalMessage result = processMessage(content, direct, time, msgId, unreceiptCnt, mtime, options, true);
            if (result != null) {
                messages.add(result);
                // The conversation comes from the first message that parses and is reused for the
                // rest, which all get its target info.
                if (conversation == null) {
                    conversation = findConversation(result);
                }
                if (conversation != null) {
                    // Counting needs all four conditions. Example: with lastReadTime 1000, a
                    // received text at 1200 whose ID is in unreceiptIds adds one, but the same
                    // message missing from unreceiptIds adds nothing.
                    if (result.getDirect() == MessageDirect.receive && ContentType.custom != result.getContentType()
                            && result.getCreateTime() > conversation.getLastReadTime() && unreceiptIds.contains(result.getServerMessageId())) {
                        unreceiptCount++;
                    }
                    result.setTargetInfo(conversation.getTargetInfo());
                }
                // The strict comparison keeps the earliest-seen message when several share the
                // newest create time.
                if (latest == null || result.getCreateTime() > latest.getCreateTime()) {
                    latest = result;
                }
            }
        }
        // An empty or wholly unparseable batch returns null before the conversation check.
        if (messages.isEmpty()) {
            String[] strings = MessageConverter.strings;
            Logger.warn(strings[4], strings[1]);
            return null;
        }
        if (conversation == null) {
            String[] strings = MessageConverter.strings;
            Logger.warn(strings[4], strings[0]);
            return null;
        }
        // Sorting runs after latest is found, so latest does not depend on input order.
        // Collections.sort is stable, so equal times keep their input order.
        Collections.sort(messages, new MessageTimeComparator((byte) 0));
        return conversation.addMessages(conversationId, messages, unreceiptIds, otherIds, latest, unreceiptCount);
    }

    /**
     * Gets or creates the conversation from the message's target fields and create time, then sets
     * its title. It returns null when ConversationManager gives none.
     */
    private static InternalConversation findConversation(InternalMessage msg) {
        String targetID = msg.getTargetID();
        String targetName = msg.getTargetName();
        String targetAppKey = msg.getTargetAppKey();
        ConversationType targetType = msg.getTargetType();
        InternalConversation conversation = ConversationManager.getInstance().obtainConversation(targetType, targetID, targetAppKey, targetName, msg.getCreateTime());
        if (conversation == null) {
            return null;
        }
        if (targetType == ConversationType.single) {
            // the peer's name: the sender of a received message, the target of a sent one
            conversation.setTitle(msg.getDirect() == MessageDirect.send ? targetName : msg.getFromName());
        } else {
            // Non-single conversations are titled with the message's target name.
            conversation.setTitle(targetName);
        }
        return conversation;
    }

    // Orders messages by ascending creation time.
    private static final class MessageTimeComparator implements Comparator {
        private MessageTimeComparator() {}

        /**
         * The byte argument is ignored; this constructor only delegates to the private one.
         */
        MessageTimeComparator(byte b) {
            this();
        }

        @Override
        public final int compare(Object first, Object second) {
            Message message = (Message) first;
            Message other = (Message) second;
            if (message.getCreateTime() > other.getCreateTime()) {
                return 1;
            }
            if (message.getCreateTime() < other.getCreateTime()) {
                return -1;
            }
            return 0;
        }
    }
}
