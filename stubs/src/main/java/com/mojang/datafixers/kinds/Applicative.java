// Plain stand-in for DataFixerUpper's Applicative: here only the map that Products apply through.
package com.mojang.datafixers.kinds;

import java.util.function.Function;

public interface Applicative<F> {
    <A, R> App<F, R> map(Function<? super A, ? extends R> function, App<F, A> value);
}
