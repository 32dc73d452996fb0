package com.lorriro.rest.model.push;

/**
 * An FCM registration of a device.
 */
public class FCMRegistration {

    /**
     * A String Type field.
     * <p>
     * Unique identifier of the device.
     */
    private final String dev_id;

    /**
     * A String Type field.
     * <p>
     * Unique string identifier of the registration_id.
     */
    private final String reg_id;

    /**
     * @param dev_id A String Type field.
     *                 <p>
     *                 Unique identifier of the device.
     * @param reg_id   A String Type field.
     *                 <p>
     *                 String that represents the registration_id.
     */
    public FCMRegistration(String dev_id, String reg_id) {
        // Both values are stored as given, with no null or empty check, and cannot change after
        // construction; there are no getters.
        this.dev_id = dev_id;
        this.reg_id = reg_id;
    }

}
