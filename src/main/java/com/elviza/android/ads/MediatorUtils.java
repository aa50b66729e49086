package com.elviza.android.ads;

/**
 * Null-safe descriptions of a mediator and its partner, for state keys and logs.
 */
final class MediatorUtils {

    private MediatorUtils() {
    }

    /**
     * @return the mediator class name, e.g. "AdmobMediator"
     */
    static String getMediatorName(Mediator mediator) {
        return mediator != null ? mediator.getClass().getSimpleName() : "null";
    }

    /**
     * @return the key under which the request state of the mediator is kept (see MediationStateManager)
     */
    static String getMediatorKey(Mediator mediator) {
        return getMediatorName(mediator);
    }

    /**
     * @return the partner name of the mediator, e.g. "google", or "" when it has no partner
     */
    static String getPartnerName(Mediator mediator) {
        return mediator != null && mediator.mPartner != null && mediator.mPartner.getPartnerName() != null
                ? mediator.mPartner.getPartnerName() : "";
    }

    static String getAdUnitId(Mediator mediator) {
        return mediator != null && mediator.mPartner != null ? mediator.mPartner.getAdUnitId() : null;
    }

    static int getPriority(Mediator mediator) {
        return mediator != null && mediator.mPartner != null ? mediator.mPartner.getPriority() : 0;
    }

    static float getYield(Mediator mediator) {
        return mediator != null && mediator.mPartner != null ? mediator.mPartner.getYield() : 0;
    }

    static String getType(Mediator mediator) {
        return mediator != null && mediator.mPartner != null ? mediator.mPartner.getType() : null;
    }

    static String describe(Mediator mediator) {
        return getMediatorName(mediator) + "(" + getPartnerName(mediator) + ")  type: " + getType(mediator)
                + "  adUnitId: " + getAdUnitId(mediator) + "  priority: " + getPriority(mediator) + "  yield: " + getYield(mediator);
    }
}
