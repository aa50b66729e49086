/*
 * Turns a Partner's name into a live Mediator. A name equal to the CHOCOLATE constant, ignoring
 * case, gets a ChocolateMediator directly. Any other name is looked up in a fixed name-to-class
 * table, and that class is loaded by reflection and built through its (Partner, Context)
 * constructor. Constructors are cached statically by class name, so each class is looked up once
 * per process. Any failure along the way is logged and gives a null result instead of an
 * exception.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

class MediationPartnerFactoryUtil {
  private static final String LOG_TAG = "MediationPartnerFactoryUtil";

  /**
   * Maps a lower-case partner name to a fully qualified mediator class name; the class need not be
   * on the classpath, since a failed load only yields null.
   */
  private static Map<String, String> partnerClassNames = new HashMap<>(20);
  /**
   * Keyed by class name. The value is null when the lookup failed, and that entry is kept, so
   * later requests for the same class return null without trying to load it again.
   */
  private static Map<String, Map.Entry<String, Constructor<?>>> constructorCache = new HashMap<>(20);

  static {
    partnerClassNames.put("mopub", "com.elviza.android.ads.mopub.MoPubMediator");
    partnerClassNames.put("vungle", "com.elviza.android.ads.vungle.VungleMediator");
    partnerClassNames.put("google", "com.elviza.android.ads.google.GAMMediator");
    partnerClassNames.put("googleadmob", "com.elviza.android.ads.admob.AdmobMediator");
    partnerClassNames.put("facebook", "com.elviza.android.ads.facebook.FacebookMediator");
    partnerClassNames.put("adcolony", "com.elviza.android.ads.adcolony.AdColonyMediator");
    partnerClassNames.put("yahoo", "com.elviza.android.ads.yahoo.YahooMediator");
    partnerClassNames.put("applovin", "com.elviza.android.ads.applovin.AppLovinMediator");
    partnerClassNames.put("unity", "com.elviza.android.ads.unityads.UnityAdsMediator");
    partnerClassNames.put("tapjoy", "com.elviza.android.ads.tapjoy.TapjoyMediator");
    partnerClassNames.put("amazon", "com.elviza.android.ads.amazon.AmazonMediator");
    partnerClassNames.put("criteo", "com.elviza.android.ads.criteo.CriteoMediator");
    partnerClassNames.put("verizon", "com.elviza.android.ads.verizon.VerizonMediator");
    partnerClassNames.put("smaato", "com.elviza.android.ads.smaato.SmaatoMediator");
  }

  private MediationPartnerFactoryUtil() {
    //  Not instantiable
  }

  //  Creates a mediation partner based on the passed in Partner.getPartnerName(). This method handles the partner
  //  class loading and instantiating.
  static Mediator getMediationPartner2(Partner partner, Context context) {
    Mediator mediationPartner = null;
    String partnerName = partner.getPartnerName();

    if (TextUtils.isEmpty(partnerName))
      return null;

    try {

      if (partnerName.equalsIgnoreCase(LVDOConstants.PARTNER.CHOCOLATE.toString())) {
        return new ChocolateMediator(partner, context);
      }

      String partnerMediationClassName = "";
      // This lookup is case-sensitive, unlike the name check above, so a mixed-case partner name
      // is not found and the method returns null.
      if (partnerClassNames.containsKey(partner.getPartnerName())){
        partnerMediationClassName +=""+partnerClassNames.get(partner.getPartnerName());
        // Stores the resolved class name on the partner; the cache steps below read it back from
        // there.
        partner.setMediatorClassName(partnerMediationClassName);//class name
      }else {
        return null;
      }

      Map.Entry<String, Constructor<?>> cache = constructorCache.get(partner.getMediatorClassName());
      if (cache == null) {
        //  No cached constructor was found so generate a new one and stow it
        Constructor<?> constructor = getMediatorConstructor(partner.getMediatorClassName());
        cache = newCacheEntry(partner.getMediatorClassName(), constructor);
        constructorCache.put(cache.getKey(), cache);
      }

      if (cache.getValue() == null)
        return null;

      // Passes the partner and context to the mediator's constructor; a constructor exception, or
      // a class that is not a Mediator, ends up in the catch below.
      mediationPartner = (Mediator) cache.getValue().newInstance(partner, context);

    } catch (Throwable e) {
      ChocolateLogger.w(LOG_TAG, "getMediationPartner() failed to instantiate mediator.  Partner name: " + partnerName + " error: " + e);
    }

    if (mediationPartner != null)
      ChocolateLogger.w(LOG_TAG, "Mediator Name : " + partner.getMediatorClassName() + " " + MediatorUtils.getMediatorName(mediationPartner));

    return mediationPartner;
  }

  private static Constructor<?> getMediatorConstructor(String partnerClassName) {
    try {
      ChocolateLogger.v(LOG_TAG, "partnerMediationClassName in get constructor.." + partnerClassName);
      if (TextUtils.isEmpty(partnerClassName)) {
        return null;
      }
      Class<?> clazz = Class.forName(partnerClassName);
      // Requires a constructor taking exactly (Partner, Context), matching the newInstance call in
      // getMediationPartner2; setAccessible lets that constructor be non-public.
      Constructor<?> constructor = clazz.getDeclaredConstructor(Partner.class, Context.class);
      constructor.setAccessible(true);
      return constructor;
    } catch (Exception e) {
      ChocolateLogger.e(LOG_TAG, "Exception : " + partnerClassName + " not found : " + e);
      return null;
    }

  }

  private static Map.Entry<String, Constructor<?>> newCacheEntry(final String key, final Constructor<?> cachedConstructor) {
    return new Map.Entry<String, Constructor<?>>() {
      @Override
      public String getKey() {
        return key;
      }

      @Override
      public Constructor<?> getValue() {
        return cachedConstructor;
      }

      @Override
      public Constructor<?> setValue(Constructor<?> value) {
        return null;
      }
    };
  }
}
