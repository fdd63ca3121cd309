/*
 * Generic callback base whose one- and two-argument methods throw RuntimeException unless a
 * subclass overrides the one it calls.
 */
package com.lorvetix.supporting_modules.generalisedClasses;

class Callback<R,P> {
     
        public R callback(P param){
                throw new RuntimeException("No method implementation.");
        }
     
        public R callback(P param1,P param2){
                throw new RuntimeException("No method implementation.");
        }   
         
}
