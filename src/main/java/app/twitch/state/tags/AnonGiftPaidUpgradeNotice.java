/*
 * Turns an anonymous gift-paid-upgrade user notice into display data: the constructor picks the
 * format resource, and parseEvent copies the promo total and promo name from message tags into
 * public fields.
 */
package app.twitch.state.tags;

import com.fendevio.botstafa.R;

import app.twitch.state.UserNoticeInfo;

import org.kitteh.irc.client.library.element.MessageTag;
import org.kitteh.irc.client.library.feature.twitch.event.UserNoticeEvent;

public class AnonGiftPaidUpgradeNotice extends UserNoticeInfo {
    public int msgParamPromoGiftTotal;
    public String msgParamPromoName;

    public AnonGiftPaidUpgradeNotice(UserNoticeEvent event, NoticeType type) {
        super(event, type);
        setFormat(R.string.replaceable_usernotice_anon_gift_paid_upgrade, new String[]{"msgParamPromoGiftTotal"});
    }

    @Override
    public void parseEvent(UserNoticeEvent event) {
        // A missing tag leaves its field at the default of 0 or null; a non-numeric total makes
        // Integer.parseInt throw out of parseEvent.
        event.getTag("msg-param-promo-gift-total").flatMap(MessageTag::getValue)
                .ifPresent((value) -> msgParamPromoGiftTotal = Integer.parseInt(value));

        event.getTag("msg-param-promo-name").flatMap(MessageTag::getValue)
                .ifPresent((value) -> msgParamPromoName = value);
    }
}
