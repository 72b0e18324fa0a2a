/*
 * Maps subscription plan codes to constants; for example "prime" gives Prime and "2000" gives
 * TIER_2.
 */
package app.twitch.state.tags;

public enum SubPlan {
    Prime,
    TIER_1,
    TIER_2,
    TIER_3;

    public static SubPlan parseSubPlan(String text) {
        // A null argument throws here, before the try; unknown numbers like 1500 and non-numeric
        // text both return null.
        if (text.equalsIgnoreCase("Prime")) return Prime;

        try {
            int number = Integer.parseInt(text);
            switch (number) {
                case 1000:
                    return TIER_1;
                case 2000:
                    return TIER_2;
                case 3000:
                    return TIER_3;
            }
        } catch (Exception ex) {
            return null;
        }

        return null;
    }
}
