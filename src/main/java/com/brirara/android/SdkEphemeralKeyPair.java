/*
 * A serializable pair of raw key byte arrays, held by reference; the constructor and getters
 * neither copy nor check them.
 */
package com.brirara.android;

import java.io.Serializable;

 final class SdkEphemeralKeyPair implements Serializable {
     byte[] privateKey;
     byte[] publicKey;

     /**
      * Note the order: the public key comes first, then the private key.
      */
     public SdkEphemeralKeyPair(byte[] publicKey, byte[] privateKey) {
         this.publicKey = publicKey;
         this.privateKey = privateKey;
     }

     public byte[] getPrivateKey() {
         return this.privateKey;
     }

     public byte[] getPublicKey() {
         return this.publicKey;
     }
 }
