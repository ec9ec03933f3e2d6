package com.branovik.system.runtime;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stands for the runtime service's classes in the dev service's tests: it maps a path of the dev
 * service's SysLogsController, so the dev service starts only when CustomTypeFilter leaves it out of the scan.
 */
@RestController
public class RuntimeOnlyController {

    /**
     * Same method and path as SysLogsController.detail. Scanning both fails startup with an
     * ambiguous mapping.
     */
    @GetMapping("/system/sysLogs/v1/detail/{id}")
    public String detail(@PathVariable String id) {
        return id;
    }
}
