/*
 * Stand-in for one class of the BD-J platform (libbluray 1.3.4's org.videolan.BDJSocketFactory),
 * for running the example disc on Java 13 and later. libbluray calls BDJSocketFactory.init() when
 * the JVM starts; the factory then makes every Socket and ServerSocket of the Xlets. The class in
 * libbluray's jar builds java.net.SocksSocketImpl through a no-argument constructor that Java 13+
 * no longer has, so no Xlet can open a connection. This one builds the JDK's own implementation:
 * SocksSocketImpl around the platform socket (the delegate from the package-private static
 * SocketImpl.createPlatformSocketImpl(boolean)), the same thing java.net.Socket makes when no
 * factory is set. The player stand-in (player.py) compiles it into a copy of libbluray's jar;
 * libbluray patches that jar into java.base, so the reflection into java.net is allowed here.
 */
package org.videolan;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketImpl;
import java.net.SocketImplFactory;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;

class BDJSocketFactory implements SocketImplFactory {
    private boolean server;

    protected static void init() {
        try {
            Socket.setSocketImplFactory(new BDJSocketFactory(false));
            ServerSocket.setSocketFactory(new BDJSocketFactory(true));
        } catch (IOException e) {
            System.err.println("BDJSocketFactory: " + e);
        }
    }

    private BDJSocketFactory(boolean server) {
        this.server = server;
    }

    private SocketImpl newSocket() throws Exception {
        Method platform = SocketImpl.class.getDeclaredMethod("createPlatformSocketImpl", new Class[] { boolean.class });
        platform.setAccessible(true);
        SocketImpl delegate = (SocketImpl) platform.invoke(null, new Object[] { Boolean.valueOf(server) });
        if (server) {
            return delegate;
        }
        Constructor<?> socks = Class.forName("java.net.SocksSocketImpl").getDeclaredConstructor(new Class[] { SocketImpl.class });
        socks.setAccessible(true);
        return (SocketImpl) socks.newInstance(new Object[] { delegate });
    }

    public SocketImpl createSocketImpl() {
        try {
            return AccessController.doPrivileged(new PrivilegedExceptionAction<SocketImpl>() {
                public SocketImpl run() throws Exception {
                    return newSocket();
                }
            });
        } catch (Exception e) {
            throw new RuntimeException("socket implementation not available: " + e);
        }
    }
}
