package com.briririx.savvyPanel3;

/**
 * Delegates native comms calls to the platform implementation.
 *
 */
public class NativeCommsStub implements Transport {
    /**
     * Set in the constructor, so it is never null once construction returns.
     */
    private UdpTransport impl;
    @Override
    public boolean isSupported() {
        return impl.isSupported();
    }
    public NativeCommsStub(){
        super();
        impl = new UdpTransport();
    }
    /**
     * Passes length, data and address through unchanged.
     */
    @Override
    public void send(int length, byte[] data, int address){
        impl.send(length, data, address);
    }
    @Override
    public int setup(){
        return impl.setup();
    }
    @Override
    public void shutdown(){
        impl.shutdown();
    }
}
