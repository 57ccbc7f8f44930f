package com.didichuxing.swarm.launcher;

import com.didichuxing.swarm.toolkit.TimeService;
import com.didichuxing.swarm.toolkit.TraceIdService;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

/**
 * 提供 trace id 的实现类。
 */
public class TraceIdServiceImpl implements TraceIdService
{
    public final Framework framework;
    
    /**
     * 构造函数
     * 
     * @param framework 传入的框架实例
     */
    public TraceIdServiceImpl( Framework framework ){
        this.framework = framework;
    }
    
    @Override
    public String generateTraceId( int suffix ){
        // 如果没有时间服务，则使用本机时间戳，否则使用校准的时间戳。
        BundleContext context = framework.getBundleContext();
        // If no TimeService reference is registered, timeService stays null and the
        // null check below applies.
        ServiceReference<TimeService> timeServiceRef = context.getServiceReference(TimeService.class);
        TimeService timeService = (null != timeServiceRef) ? context.getService(timeServiceRef) : null;
        
        int now = (int) (System.currentTimeMillis() / 1000); // second

        if( (null != timeService) ){
            // getServerTime() is treated as a millisecond offset added to local time, not an
            // absolute time.
            int delta = (int) (timeService.getServerTime() / 1000); // second
            now = now + delta;
        }
        
        // Int seconds overflow in 2038; the sum can also wrap if the offset is large.
        return TraceIdGenerator.buildTraceId(now, suffix);
    }
}
