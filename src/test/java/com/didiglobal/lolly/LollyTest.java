package com.didiglobal.lolly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didiglobal.lolly.data.DnsRecord;
import com.didiglobal.lolly.data.DnsRecordDao;
import com.didiglobal.lolly.data.IpRecord;
import com.didiglobal.lolly.data.RoomDb;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LollyTest {

    @Test
    public void recordsAreStoredAndReadBackByHost() throws Throwable {
        RoomDb.init(RuntimeEnvironment.getApplication());
        // Room refuses the main thread, as CacheManager's own thread does the work
        Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                storeAndReadBack();
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        worker.start();
        worker.join();
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    private void storeAndReadBack() {
        DnsRecordDao dao = RoomDb.getInstance().dnsRecordDao();
        dao.insert(new DnsRecord("api.example.test", Arrays.asList(new IpRecord("10.0.0.1"), new IpRecord("10.0.0.2")), 300));

        DnsRecord read = dao.findByHost("api.example.test");
        assertEquals(300, read.getTtl());
        assertEquals("10.0.0.2", read.getIps().get(1).getIp());
        assertEquals(1, dao.getAllRecords().size());

        dao.delete(read);
        assertNull(dao.findByHost("api.example.test"));
    }

    @Test
    public void aFreshCachedRecordAnswersTheLookup() {
        DnsRecord record = new DnsRecord("cached.example.test", Arrays.asList(new IpRecord("10.1.2.3")), 600);
        CacheManager.INSTANCE.getCache().put(record.getHost(), record);

        DnsRequest request = new DnsRequest("cached.example.test", false);
        HttpDnsManager.INSTANCE.handleRequest(request);

        assertEquals(Code.OK, request.getCode());
        assertEquals("10.1.2.3", request.getAddresses().get(0).getHostAddress());

        DnsRequest literal = new DnsRequest("10.1.2.3", false);
        HttpDnsManager.INSTANCE.handleRequest(literal);
        assertEquals(Code.HostIsIpv4, literal.getCode());
    }

    @Test
    public void beforeInitLookupFallsBackToTheSystemResolver() throws Exception {
        List<InetAddress> addresses = Lolly.INSTANCE.lookup("localhost");
        assertTrue(addresses.get(0).isLoopbackAddress());
    }
}
