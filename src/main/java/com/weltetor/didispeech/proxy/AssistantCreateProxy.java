/*
 * Builds AssistantClient proxies. A type constant or a plain name is turned into a class name in
 * AssistantClient's package, that class is loaded, and a fresh instance is wrapped in an
 * AssistantClientHandler. Because the name replacement keeps the package path, the resolved class
 * must live in the same package as AssistantClient and have a no-argument constructor. A class
 * that cannot be found becomes an unchecked RuntimeException; instantiation and access failures
 * are logged and rethrown unchanged.
 */
package com.weltetor.didispeech.proxy;

import com.weltetor.didispeech.factory.AssistantClient;

import java.lang.reflect.Proxy;

public class AssistantCreateProxy {


    /**
     * 通过指定的类型来创建客户端 具体类型通过AssistantClientType指定
     */
    public AssistantClient createClient(AssistantClientType type) throws IllegalAccessException, InstantiationException {

        try {
            // Example: an mClassName of "Foo" resolves to com.weltetor.didispeech.factory.Foo.
            return createProxy(Class.forName(AssistantClient.class.getName().replace("AssistantClient",type.mClassName)));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("this client is not implements");
        }catch (IllegalAccessException e) {
            e.printStackTrace();
            throw e;
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * 通过Class创建代理类
     */
    public <T extends AssistantClient> T createProxy(Class clazz) throws IllegalAccessException, InstantiationException {
        // The proxy implements only AssistantClient, so binding T to any narrower subtype fails
        // with a ClassCastException at the caller. The target class's loader defines the proxy.
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(),
                new Class[]{AssistantClient.class}, new AssistantClientHandler(clazz));
    }

    /**
     * 通过命令和字符串的名字来创建代理类
     * @param name 命令和字符串的名字
     */
    public AssistantClient createClientByName(String name) throws IllegalAccessException, InstantiationException {


            try {
                // This does the same lookup as createClient, but the name is used as given, so it
                // must match the simple class name exactly, including case.
                return createProxy(Class.forName(AssistantClient.class.getName().replace("AssistantClient",name)));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                throw new RuntimeException("this client is not implements");
            }catch (IllegalAccessException e) {
                e.printStackTrace();
                throw e;
            } catch (InstantiationException e) {
                e.printStackTrace();
                throw e;
            }

    }
}
