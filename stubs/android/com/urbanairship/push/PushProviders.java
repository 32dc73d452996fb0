package com.urbanairship.push;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Urban Airship's PushProviders (the Airship push SDK is not served): the push
 * providers the app ships that this device supports, and those of them it has the service for. The
 * stand-in ships none: the app then picks its platform from the device.
 */
public class PushProviders {
    private final List<PushProvider> supportedProviders = new ArrayList<>();
    private final List<PushProvider> availableProviders = new ArrayList<>();

    public List<PushProvider> getSupportedProviders() {
        return supportedProviders;
    }

    public List<PushProvider> getAvailableProviders() {
        return availableProviders;
    }
}
