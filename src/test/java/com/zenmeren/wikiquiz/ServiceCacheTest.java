/*
 * Runs three requests through one BaseService. The first fills the cache. With the server in
 * maintenance, the second still succeeds, so it was answered from the cache. A cacheMillis of -1
 * makes the cached entry count as expired, so the third request reaches the server and reports
 * maintenance. The finally block switches maintenance off because the server in
 * StandInRunner.server is shared by every test class that runs after this one.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.api.base.BaseService;
import app.api.base.ServiceResponse;
import app.background.BackgroundParser;
import app.background.GlobalBackgroundRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/** BaseService against the stand-in: a cacheable GET is answered from the cache while fresh, from the server after. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ServiceCacheTest {

    @Test
    public void aFreshCachedAnswerSparesTheServerAndAnExpiredOneAsksIt() {
        BaseService service = new BaseService(new BackgroundParser());
        assertTrue(BaseService.executeRequest(service, new GlobalBackgroundRequest()).success);
        StandInRunner.server.setMaintenance(true);
        try {
            assertTrue(BaseService.executeRequest(service, new GlobalBackgroundRequest()).success);
            service.cacheMillis = -1;
            ServiceResponse expired = BaseService.executeRequest(service, new GlobalBackgroundRequest());
            assertFalse(expired.success);
            assertTrue(expired.maintenance);
        } finally {
            StandInRunner.server.setMaintenance(false);
        }
    }
}
