#version 150

uniform vec2 FluxSize;      // box size in GUI pixels
uniform vec4 FluxRadius;    // corner radii: top-left, top-right, bottom-right, bottom-left
uniform float FluxOutline;  // > 0: keep only an inner band this wide
uniform float FluxSoftness; // fade width inside the edge (shadows, glows)

in vec2 texCoord0;          // 0..1 across the box, v down
in vec4 vertexColor;

out vec4 fragColor;

void main() {
    vec2 halfSize = FluxSize * 0.5;
    vec2 p = texCoord0 * FluxSize - halfSize;
    float r = p.x < 0.0 ? (p.y < 0.0 ? FluxRadius.x : FluxRadius.w)
                        : (p.y < 0.0 ? FluxRadius.y : FluxRadius.z);
    r = clamp(r, 0.0, min(halfSize.x, halfSize.y));
    vec2 q = abs(p) - halfSize + r;
    float d = length(max(q, 0.0)) + min(max(q.x, q.y), 0.0) - r;
    if (FluxOutline > 0.0) {
        d = abs(d + FluxOutline * 0.5) - FluxOutline * 0.5;
    }
    float aa = 0.5 * fwidth(d);
    float alpha = vertexColor.a * (1.0 - smoothstep(-max(FluxSoftness, 0.0) - aa, aa, d));
    if (alpha <= 0.0) {
        discard;
    }
    fragColor = vec4(vertexColor.rgb, alpha);
}
