/*
 * Request body for the report call, describing whether and how a command was applied; app_version
 * defaults to "1.14".
 */
package com.example.tv_block;

final class DeviceAppliedReport {
    String command_id;
    String reported_status;
    String method;
    String detail;
    boolean overlay_permission;
    boolean device_owner;
    boolean applied;
    String app_version = "1.14";

    public DeviceAppliedReport() {}
}
