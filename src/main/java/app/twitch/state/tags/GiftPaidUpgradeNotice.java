/*
 * Describes a gift-paid-upgrade notice with a named gifter: parseEvent fills the promo total,
 * promo name, sender login and sender display name from tags, while the format uses only the
 * sender display name.
 */
package app.twitch.state.tags;

import com.fendevio.botstafa.R;

import app.twitch.state.UserNoticeInfo;

import org.kitteh.irc.client.library.element.MessageTag;
import org.kitteh.irc.client.library.feature.twitch.event.UserNoticeEvent;

public class GiftPaidUpgradeNotice extends UserNoticeInfo {
    public int msgParamPromoGiftTotal;
    public String msgParamPromoName;
    public String msgParamSenderLogin;
    public String msgParamSenderName;

    public GiftPaidUpgradeNotice(UserNoticeEvent event, NoticeType type) {
        super(event, type);
        // Only msgParamSenderName is listed, so the other parsed fields are kept for callers but
        // are not among the format's names.
        setFormat(R.string.replaceable_usernotice_gift_paid_upgrade, new String[]{"msgParamSenderName"});
    }

    @Override
    public void parseEvent(UserNoticeEvent event) {
        // Absent tags leave their fields at 0 or null; the promo total goes through
        // Integer.parseInt, which throws on non-numeric text.
        event.getTag("msg-param-promo-gift-total").flatMap(MessageTag::getValue)
                .ifPresent((value) -> msgParamPromoGiftTotal = Integer.parseInt(value));

        event.getTag("msg-param-promo-name").flatMap(MessageTag::getValue)
                .ifPresent((value) -> msgParamPromoName = value);

        event.getTag("msg-param-sender-login").flatMap(MessageTag::getValue)
                .ifPresent((value) -> msgParamSenderLogin = value);

        event.getTag("msg-param-sender-name").flatMap(MessageTag::getValue)
                .ifPresent((value) -> msgParamSenderName = value);
    }
}
