// Plain stand-in for DataFixerUpper's Products: the grouped fields a record codec builder applies to a constructor.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;

import java.util.function.Function;

public interface Products {
    record P1<F, T1>(App<F, T1> t1) {
        public <R> App<F, R> apply(Applicative<F> instance, Function<T1, R> function) {
            return instance.map(function, t1);
        }
    }
}
